/*
 * Runnable that closes the given client's socket, streams and threads by calling disconnect when
 * run.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

class CloseTask implements Runnable
{
  final ReceiverSocketClient client;

  CloseTask(ReceiverSocketClient paramReceiverSocketClient)
  {
    client = paramReceiverSocketClient;
  }

  public void run()
  {
    client.disconnect();
  }
}
