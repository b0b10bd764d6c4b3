/*
 * Runs each network request on its own AsyncTask and keeps a list of requests in flight.
 * sendRequest records the request and starts a task; the task links itself to the request, runs
 * doRequest in the background, then drops it from the list and calls its success or error handler
 * unless it was cancelled.
 */
package com.zy.cpvb.netrequest;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {
    private static RequestManager gRequestManager = null;
    private List<RequestBase> mRequests = null;

    /**
     * Lazily creates the one shared manager; synchronized so concurrent first calls cannot build
     * two.
     */
    public static synchronized RequestManager getInstance() {
        if (gRequestManager == null) {
            gRequestManager = new RequestManager();
        }
        return gRequestManager;
    }

    private RequestManager() {
        mRequests = new ArrayList<RequestBase>();
    }

    public void sendRequest(RequestBase request) {
        if (request == null) {
            return;
        }

        // The list is guarded by this because sendRequest and removeRequest can be called from
        // different threads.
        synchronized (this) {
            mRequests.add(request);
        }

        new RequestTask(request).execute();
    }

    private void removeRequest(RequestBase request) {
        synchronized (this) {
            mRequests.remove(request);
        }
    }

    class RequestTask extends AsyncTask<RequestBase, String, Boolean> {
        private RequestBase mRequest = null;

        public RequestTask(RequestBase request) {
            mRequest = request;
        }

        @Override
        protected void onPreExecute() {
            mRequest.setExecTask(this);

            // A request cancelled before starting is cancelled with cancel(false), so it finishes
            // through onCancelled, not onPostExecute.
            if (mRequest.isCancel()) {
                this.cancel(false);
            }
        }

        @Override
        protected Boolean doInBackground(RequestBase... params) {
            return mRequest.doRequest();
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
            RequestManager.this.removeRequest(mRequest);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            RequestManager.this.removeRequest(mRequest);

            // The cancel flag is checked again because the request may have been cancelled while
            // doRequest ran.
            if (!mRequest.isCancel()) {
                if (result) {
                    mRequest.handleResponse();
                } else {
                    mRequest.handleRequestError();
                }
            }
        }
    }

}
