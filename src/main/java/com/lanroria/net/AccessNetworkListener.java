/*
 * Receives the callbacks for a request. handleSuccess casts a non-null result to T and passes it
 * to onSuccess, and turns a null result into onFailure.
 */
package com.lanroria.net;

import android.content.Context;

public abstract class AccessNetworkListener<T> {

	public abstract void onStart();
	
	public abstract void onSuccess(T result, boolean isNotRefresh, boolean isLastPage);

	public abstract void onFailure(Failure failure, boolean isNotRefresh);

	public void handleSuccess(Context context, Object result, boolean isNotRefresh, boolean isLastPage) {
		if(result != null){
			System.out.println(result);
			onSuccess((T) result, isNotRefresh, isLastPage);
		}else{
			// A null result is reported as a failure built from an empty exception.
			onFailure(Failure.buildByException(context, new Exception()), isNotRefresh);
		}
	}
}
