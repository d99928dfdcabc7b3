/*
 * Paged request that adds pageNum and pageSize parameters, starting at page 1 with 20 items, and
 * lets callers step the page or reset it.
 */
package com.lanroria.net;

import android.content.Context;

import me.evdanor.android.net.http.annotation.Param;

/**
 * 有分页功能的请求
 */
public abstract class PageRequest extends LoginedRequest {

	@Param("pageNum")
	private int pageNumber;

	@Param("pageSize")
	private int pageSize = 20 ;

	public PageRequest(Context context){
		super(context);
		reset();
	}

	public void setPageSize(int pageSize){
		this.pageSize = pageSize;
	}
	
	public void pageNumberAddOne() {
		this.pageNumber++;
	}
	
	public void pageNumberMinusOne() {
		// Has no lower bound: calling this at page 1 gives page 0.
		this.pageNumber--;
	}

	public void reset(){
		this.pageNumber = 1;
	}

	public int getPageSize(){
		return this.pageSize;
	}
}
