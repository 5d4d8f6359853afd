package com.baidu.gamecenter.util;

/**
 * The name the management screen's tasks extend; the same task as {@link AsyncTaskBase}.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result> {
}
