/*
 * Steps back in web history when the page can go back, and otherwise runs the exit action.
 */
package net.garmelor.activity;

final class BackNavigationHandler {

    private BackNavigationHandler() {
    }

    public static void handleWebBack(boolean canGoBack, Runnable onGoBackWeb, Runnable onExitPage) {
        if (canGoBack) {
            onGoBackWeb.run();
        } else {
            onExitPage.run();
        }
    }
}
