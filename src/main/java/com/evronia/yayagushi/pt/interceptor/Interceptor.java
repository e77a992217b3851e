/*
 * Callback contract receiving a context, a parameter value, its position and a bundle.
 */
package com.evronia.yayagushi.pt.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.evronia.yayagushi.pt.ParameterValue;

public interface Interceptor {

	void intercept(Context context, ParameterValue value, int pos, Bundle bundle);

}
