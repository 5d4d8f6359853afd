/*
 * Background task that downloads the image at the first GeneralDisplayInfo's show content through
 * a ProxyHttpClient and stores it with GeneralDisplayUtils.saveImage. doInBackground hands the
 * argument array to downloadImage. The result is the input info once the request completes, and
 * null when the array is null, its first element is null or any exception occurs.
 */
package com.baidu.gamecenter.util.display;

import android.content.Context;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.gamecenter.data.GeneralDisplayInfo;
import com.baidu.gamecenter.util.AsyncTaskBase;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class ImageDownloadTask extends AsyncTaskBase {

	private Context context = null;

	public ImageDownloadTask(Context context) {

		this.context = context;

	}

	protected GeneralDisplayInfo downloadImage(GeneralDisplayInfo... params) {

		GeneralDisplayInfo disp = null;

		// 保证不出现空指针异常
		if (params != null) {

			try {

				if (params[0] != null) {

					// 获取Http请求的输入流
					InputStream instream = null;

					ProxyHttpClient pc = null;

					try {

						pc = new ProxyHttpClient(context);

						HttpResponse resp = pc.execute(new HttpGet(params[0].getShowContent()));

						instream = resp.getEntity().getContent();

						// 保存取回的图片
						if (instream != null) {

							// The file id is the info's hashCode as a string, so hasImage must be
							// asked with that same string.
							String name = String.valueOf(params[0].hashCode());

							GeneralDisplayUtils.saveImage(context, name, instream);

						}

						// This is set even when the entity had no content stream, so a non-null
						// result does not prove an image was saved.
						disp = params[0];

					} finally {

						if (null != pc) {
							pc.close();
						}

					}

				}

			} catch (Exception e) {

			}

		}

		return disp;

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadImage((GeneralDisplayInfo[]) params);
	}

	protected void onPostExecute(GeneralDisplayInfo result) {

		super.onPostExecute(result);

	}

	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((GeneralDisplayInfo) result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
