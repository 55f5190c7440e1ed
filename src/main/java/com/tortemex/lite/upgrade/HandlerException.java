/*
 * Checked exception that wraps another exception as its cause.
 */
package com.tortemex.lite.upgrade;

/**
 * 异常类
 */
public class HandlerException extends Exception {

	private static final long serialVersionUID = 2576989261100075466L;

	public HandlerException(Exception e) {
		super(e);
	}
}
