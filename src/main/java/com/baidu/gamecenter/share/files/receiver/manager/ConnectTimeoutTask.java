/*
 * Confirm-timer task: if the client has not been stopped when it fires, it reports state 2 (sender
 * removed) and shuts the client down.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

class ConnectTimeoutTask implements Runnable
{
  final ReceiverSocketClient client;

  ConnectTimeoutTask(ReceiverSocketClient paramReceiverSocketClient)
  {
    client = paramReceiverSocketClient;
  }

  public void run()
  {
    if (!client.stopped)
    {
      client.notifyState(2, client.network);
      client.shutdown();
    }
  }
}
