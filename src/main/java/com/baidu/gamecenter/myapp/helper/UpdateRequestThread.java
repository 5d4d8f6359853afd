/*
 * Performs one update-check POST off the main thread: it builds the body, sends it and passes a
 * 200 reply to AppUpdater.parseResponse. Whatever happens, its finally block clears
 * updater.running and calls initAppManager, so a new check can start.
 */
package com.baidu.gamecenter.myapp.helper;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.logging.LogUtil;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

class UpdateRequestThread extends Thread {
	final AppUpdater updater;
	private byte[] body = null;
	private final String url;

	public UpdateRequestThread(AppUpdater updater, String url) {
		this.updater = updater;
		this.url = url;
	}

	@Override
	public void run() {
		ProxyHttpClient httpClient = null;
		try {
			this.body = updater.buildRequestBody();
			// A null body means there is nothing to check, so no request and no broadcast are
			// sent.
			if (this.body != null){
				httpClient = new ProxyHttpClient(updater.context);
				 HttpPost request = new HttpPost(url);

				 ByteArrayEntity entity = new ByteArrayEntity(body);
				 request.addHeader("Content-Type","application/x-www-form-urlencoded");
				 request.addHeader("Accept-Encoding", "gzip");
				 request.setEntity(entity);

				 HttpResponse response = httpClient.execute(request);

				 if (response.getStatusLine().getStatusCode() == 200){
					// If the thread was interrupted, the reply is dropped unparsed.
					if (!isInterrupted()){
						 InputStream is = response.getEntity().getContent();
						 updater.parseResponse(is);
					}
				} else {
					// A non-200 status is only logged, with no failure broadcast.
					LogUtil.debug("AppUpdater","request failed  " + response.getStatusLine());
				}
			}
		} catch (Exception e) {
			if(GameCenter.isInitialized()){
			}
			updater.sendFailure("error");
		} finally{
			updater.running = false;
			updater.initAppManager();
			if (httpClient != null){
				httpClient.close();
			}
		}

	}

}
