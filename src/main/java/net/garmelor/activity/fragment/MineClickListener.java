/*
 * Sends a click to one of MineFragment's handlers, chosen by the integer given at construction, so
 * that one listener class serves every clickable target of that fragment.
 */
package net.garmelor.activity.fragment;

import android.view.View;

/** The Me tab's clicks, one selector a target. */
public final class MineClickListener implements View.OnClickListener {
    private final MineFragment fragment;
    /**
     * Fixed for the life of the instance; onClick switches on it.
     */
    private final int action;

    public MineClickListener(MineFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                fragment.handleShowVipClick(view);
                break;
            case 1:
                fragment.handleLaunchWatchAppClick(view);
                break;
            case 2:
                fragment.handleSendFeedbackEmailClick(view);
                break;
            case 3:
                fragment.handleOpenWebPage(view);
                break;
            case 4:
                fragment.handleOpenAboutClick(view);
                break;
            case 5:
                fragment.handleStartThemeSettingClick(view);
                break;
            case 6:
                fragment.handleJoinCommunityClick(view);
                break;
            case 7:
                fragment.handleShowRateUsClick(view);
                break;
            case 8:
                fragment.handleOpenAccountClick(view);
                break;
            case 9:
                fragment.handleStartAppMarketClick(view);
                break;
            // Any other value, including a negative one, dismisses the rate-us dialog, so an
            // unmapped selector still runs a handler.
            default:
                fragment.handleDismissRateUsDialogClick(view);
                break;
        }
    }
}
