/*
 * Background writer that takes messages from the client's bounded send queue and writes each one
 * to client.outputStream, flushing after every message. Any interruption or write error closes the
 * client and reports the link as lost without retrying.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import com.baidu.net.socket.Message2;

import java.io.OutputStream;

class SendThread extends Thread
{
  final ReceiverSocketClient client;

  SendThread(ReceiverSocketClient paramReceiverSocketClient, OutputStream paramOutputStream)
  {
    client = paramReceiverSocketClient;
    setName("appsearch_thread_ReceiverSocketClient-SendThread");
  }

  public void run()
  {
    while (true)
    {
      Message2 localMessage;
      if ((client.closed) || (isInterrupted()))
        return;
      try
      {
        // Blocks until a message is queued; closed is checked again afterwards because disconnect
        // may have run while waiting.
        localMessage = (Message2)client.sendQueue.take();
        if (client.closed)
          return;
      }
      catch (InterruptedException localInterruptedException)
      {
    	  // An interrupt during take, including one from disconnect, is handled as a lost
    	  // connection.
    	  client.closed = true;
    	  client.onConnectResult(false);
        localMessage = null;
      }
      // Messages with no body are dropped without writing.
      if ((localMessage != null) && (localMessage.getBody() != null))
      {
        try
        {
          client.outputStream.write(localMessage.toBytes());
          client.outputStream.flush();
        }
        catch (Exception localException)
        {
        	client.closed = true;
        	client.onConnectResult(false);
        }
      }
    }
  }
}
