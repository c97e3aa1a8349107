package net.garmelor.activity;

// Trampoline forming the {@link Runnable} posted in
// {@link PermissionListActivity#onResume()}.
public final class PermissionListRunnable implements Runnable {
    @Override
    public final void run() {
        // Captures nothing, so one instance can serve every post.
        PermissionListActivity.lambda$onResume$7();
    }
}
