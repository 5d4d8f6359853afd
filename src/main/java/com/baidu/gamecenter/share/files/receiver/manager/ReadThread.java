/*
 * Background loop that reads packets from the client's protocol and dispatches each one until the
 * client is closed or the thread is interrupted; any read failure closes the client and reports
 * the connection as lost.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import com.baidu.net.socket.Message2;

class ReadThread extends Thread
{
  final ReceiverSocketClient client;

  ReadThread(ReceiverSocketClient paramReceiverSocketClient)
  {
    client = paramReceiverSocketClient;
    setName("appsearch_thread_ReceiverSocketClient-readThread");
  }

  public void run()
  {
    while (true)
    {
      if ((client.closed) || (isInterrupted()))
        return;
      try
      {
        Message2 messages = client.protocol.readPacket();
        if (messages != null)
        {
        	client.protocol.handleMessage(messages);
        	// Any received message shows the link is alive, so the reconnect counter starts over.
        	client.retryCount = 0;
        }
      }
      catch (Exception localException)
      {
    	  // closed is set before onConnectResult so this loop exits on its next check; false means
    	  // no reconnect, only a state-2 report.
    	  client.closed = true;
    	  client.onConnectResult(false);
      }
    }
  }
}
