/*
 * Runnable that starts one socket connection attempt on the given client; ReceiverSocketClient
 * schedules it as its one-second retry.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

class ConnectStarterTask implements Runnable
{
  final ReceiverSocketClient client;

  ConnectStarterTask(ReceiverSocketClient paramReceiverSocketClient)
  {
    client = paramReceiverSocketClient;
  }

  public void run()
  {
    client.connect();
  }
}
