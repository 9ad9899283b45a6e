package cn.domob.android.ads;

import android.content.Context;

/**
 * Stand-in for the Domob ad SDK's ad listener (obfuscated name "h"): a ad returned, b ad failed,
 * c overlay presented, d overlay dismissed, e leaving the application, f ad clicked; g gives the
 * context the ad view runs in.
 */
public interface h {
	void a();

	void b();

	void c();

	void d();

	void e();

	void f();

	Context g();
}
