package com.zenroto.yunlianjiahui.utils.version;

import com.vector.update_app.HttpManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adapts the update library's HttpManager calls to the HTTP helper; every failure is passed
 * through validateError(...) before it reaches the library callback.
 */
public class UpdateAppHttpUtil implements HttpManager {

	@Override
	public void asyncGet(String url,
						 Map<String, String> params,
						 final Callback callback) {
		OkHttpRequestBuilder builder = OkHttpUtils.get();
		builder.url(url);
		// The builder is cast to the GET request type so params can be attached; the cast fails if
		// get() ever returns another builder type.
		GetBuilder request = (GetBuilder) builder;
		request.params(params);
		request.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Response response, Exception e2, int id) {
				callback.onError(validateError(e2, response));
			}

			@Override
			public void onResponse(String result, int id) {
				callback.onResponse(result);
			}
		});
	}


	@Override
	public void asyncPost(String url,
						  Map<String, String> params,
						  final Callback callback) {
		OkHttpRequestBuilder builder = OkHttpUtils.post();
		builder.url(url);
		// The POST builder from post() is a different request type from the GET one, so it is
		// cast to PostFormBuilder, not GetBuilder.
		PostFormBuilder request = (PostFormBuilder) builder;
		request.params(params);
		request.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Response response, Exception e, int id) {
				callback.onError(validateError(e, response));
			}

			@Override
			public void onResponse(String result, int id) {
				callback.onResponse(result);
			}
		});
	}


	@Override
	public void download(String url,
						 final String path,
						 String fileName,
						 final FileCallback callback) {
		OkHttpRequestBuilder builder = OkHttpUtils.get();
		builder.url(url);

		((GetBuilder) builder).build().execute(new FileCallBack(path, fileName) {
			@Override
			public void inProgress(float progress, long total, int id) {
				callback.onProgress(progress, total);
			}

			@Override
			public void onBefore(Request request, int id) {
				// The super call runs the base callback's start handling before the library is
				// told the download began.
				super.onBefore(request, id);
				callback.onBefore();
			}

			@Override
			public void onError(Call call, Response response, Exception e, int id) {
				callback.onError(validateError(e, response));
			}

			@Override
			public void onResponse(File file, int id) {
				callback.onResponse(file);
			}
		});
	}

}
