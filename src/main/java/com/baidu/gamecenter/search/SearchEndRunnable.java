/*
 * Runs on the UI thread after the provider ends a search. It hides the progress bar (4 is
 * View.INVISIBLE) and lets showResults decide about the empty view.
 */
package com.baidu.gamecenter.search;

class SearchEndRunnable implements Runnable
{
    final ActivityCallback callback;

    SearchEndRunnable(final ActivityCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.activity.progressBar.getVisibility() != 4) {
            this.callback.activity.progressBar.setVisibility(4);
        }
        this.callback.activity.showResults();
    }
}
