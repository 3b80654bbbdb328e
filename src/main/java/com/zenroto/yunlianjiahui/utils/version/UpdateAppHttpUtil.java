package com.zenroto.yunlianjiahui.utils.version;

import com.vector.update_app.HttpManager;

import e.e.a.a.b.c_2;

import java.io.File;
import java.util.Map;

import okhttp3.d0;
import okhttp3.f0;
import okhttp3.f_2;

/**
 * Adapts the update library's HttpManager calls to the HTTP helper; every failure is passed
 * through g(...) before it reaches the library callback.
 */
public class UpdateAppHttpUtil implements HttpManager {

	@Override
	public void asyncGet(String url,
						 Map<String, String> params,
						 final a callback) {
		c_2 builder = e.e.a.a.a.b();
		builder.a(url);
		// The builder is cast to the GET request type so params can be attached; the cast fails if
		// b() ever returns another builder type.
		e.e.a.a.b.a request = (e.e.a.a.b.a) builder;
		request.d(params);
		request.c().b(new e.e.a.a.c.c_2() {
			@Override
			public void d(f_2 call, f0 response, Exception e2, int id) {
				callback.a(g(e2, response));
			}

			@Override
			public void e(String result, int id) {
				callback.b(result);
			}
		});
	}


	@Override
	public void asyncPost(String url,
						  Map<String, String> params,
						  final a callback) {
		c_2 builder = e.e.a.a.a.h();
		builder.a(url);
		// The POST builder from h() is a different request type from the GET one, so the params
		// call here is c, not d.
		e.e.a.a.b.d_2 request = (e.e.a.a.b.d_2) builder;
		request.c(params);
		request.b().b(new e.e.a.a.c.c_2() {
			@Override
			public void d(f_2 call, f0 response, Exception e, int id) {
				callback.a(g(e, response));
			}

			@Override
			public void e(String result, int id) {
				callback.b(result);
			}
		});
	}


	@Override
	public void download(String url,
						 final String path,
						 String fileName,
						 final b callback) {
		c_2 builder = e.e.a.a.a.b();
		builder.a(url);

		((e.e.a.a.b.a) builder).c().b(new e.e.a.a.c.b(path, fileName) {
			@Override
			public void a(float progress, long total, int id) {
				callback.b(progress, total);
			}

			@Override
			public void c(d0 request, int id) {
				// The super call runs the base callback's start handling before the library is
				// told the download began.
				super.c(request, id);
				callback.d();
			}

			@Override
			public void d(f_2 call, f0 response, Exception e, int id) {
				callback.a(g(e, response));
			}

			@Override
			public void e(File file, int id) {
				callback.c(file);
			}
		});
	}

}
