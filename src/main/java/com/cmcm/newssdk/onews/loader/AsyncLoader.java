package com.cmcm.newssdk.onews.loader;

import android.os.AsyncTask;

/** Runs a load off the UI thread: doInBackground on a worker, onPostExecute back on the UI thread. */
public abstract class AsyncLoader<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
