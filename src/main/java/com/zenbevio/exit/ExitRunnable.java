package com.zenbevio.exit;

/**
 * Exit runnable that will call System.exit(0).
 */
final class ExitRunnable implements Runnable {
    @Override
    public void run() {
        // Ends the whole process with status zero; this call never returns normally.
        System.exit(0);
    }
}
