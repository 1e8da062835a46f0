/*
 * Retry handler: when the network is up, it builds an update config and runs a fresh UpdateTask
 * through the database helper; otherwise it shows the retry dialog again.
 */
package app.galmelix;

import android.content.DialogInterface;

import jps.update.UpdateConfig;

final class RetryClickListener implements DialogInterface.OnClickListener {
   final Starter starter;

   RetryClickListener(final Starter starter) {
      this.starter = starter;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      if (starter.isNetworkConnected()) {
         final UpdateConfig config = new UpdateConfig("RadioLocatorDatabase");
         config.setSetName("Android");
         // Each retry creates a new UpdateTask, and with it a new progress dialog, and reports to
         // the Starter's shared updateCallback.
         starter.databaseHelper.runUpdate("RLDB", new UpdateTask(starter, "http://stations.example/update/FileUpdateList.xml", config),
                  starter.updateCallback);
      } else {
         starter.showRetryDialog();
      }
   }
}
