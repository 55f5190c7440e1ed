/*
 * Abstract network request that wraps a BeanLoadTask, taking its caching flag, priority, URL and
 * headers from it, and orders itself in a queue by priority and then by sequence number.
 * Subclasses parse raw responses. deliverSuccess and deliverFailure post the matching callback to
 * the deliverer's handler, then call finish so the deliverer can release the request. cancel marks
 * the request and calls onCancel at once, and a later delivery then skips the callback and only
 * finishes.
 */
package com.tortemex.core.qad.loader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import unnamed.DefaultRetryPolicy;
import unnamed.BeanLoadTask;
import unnamed.Logger;
import unnamed.ParsedResponse;
import unnamed.RawResponse;
import unnamed.ResponseDeliverer;
import unnamed.RetryPolicy;

public abstract class Request<Result> implements Comparable<Request<Result>> {
	
    /**
     * 优先级
     */
	public static enum Priority {
		LOW, NORMAL, HIGH, Priority, IMMEDIATE
	}
	
	/**
	 * 回调接口
	 */
	public static abstract class Callback<Result> {
		
		public void onCancel(BeanLoadTask<?, ?, Result> request) {};
		
		public abstract void onSuccess(BeanLoadTask<?, ?, Result> request);
		
		public abstract void onFailure(BeanLoadTask<?, ?, Result> request);
	}
	
	/**
	 * 请求是否已取消
	 */
	private boolean canceled = false;
	
	/**
	 * 重试策略
	 */
	private RetryPolicy retryPolicy;
	
	/**
	 * 优先级
	 */
	private Priority priority = Priority.NORMAL;
	
	/**
	 * 当前请求的序列号，参与优先级排序 
	 */
	private Integer sequence;
	
	/**
	 * 用于区分请求
	 */
	private Object tag;
	
	/**
	 * The task this request loads for: it supplies the headers and the URL and is passed to every
	 * callback.
	 */
	private final BeanLoadTask<?, ?, Result> target;
	
	/**
	 *  是否支持缓存
	 */
	private final int shouldCache;
	
	/**
	 * 执行回调
	 */
	private Callback<Result> callback;
	
	/**
	 * 任务投递器
	 */
	private ResponseDeliverer deliverer;
	
	public Request(BeanLoadTask<?, ?, Result> target, Callback<Result> callback) {
		this.target = target;
		this.callback = callback;
		this.retryPolicy = new DefaultRetryPolicy();
		// Stored as 1 or 0 rather than as a boolean, and getCacheFlag returns it unchanged.
		this.shouldCache = target.isCacheWrite() ? 1 : 0;
		// Mapped by constant name, so the task's priority must have a constant with the same name
		// here, or valueOf throws IllegalArgumentException.
		this.priority = Priority.valueOf(target.getPriority().name());
	}
	
	public Callback<Result> getCallback() {
		return callback;
	}
	
	public BeanLoadTask<?, ?, Result> getTarget() {
		return target;
	}
	
	/**
	 * 取消请求，不会立刻销毁其回调对象，而是等到下载完成或者失败时一并处理
	 */
	public void cancel() {
		this.canceled = true;
		if (callback != null) {
			this.callback.onCancel(target);			
		}
	}
	
	/**
	 * 是否已取消
	 */
	public boolean isCanceled() {
		return canceled;
	}
	
	/**
	 * 取得重试策略
	 */
	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public void setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	/**
	 * 取得当前已经重试的次数
	 */
	public int getRetryCount() {
		return retryPolicy.getRetryCount();
	}
	
	/**
	 * 设置请求分类标识
	 */
	public Request<?> setTag(Object tag) {
		this.tag = tag;
		return this;
	}
	
	/**
	 * 获取请求的分类标识
	 */
	public Object getTag() {
		return tag;
	}
	
	/**
	 * 设置任务投递器
	 */
	public Request<?> setDeliverer(ResponseDeliverer deliverer) {
		this.deliverer = deliverer;
		return this;
	}
	
	/**
	 * 是否网络错误
	 */
	public boolean isNetworkError() {
		// True only for two specific error type codes reported by the task.
		return 258 == target.getErrorType() || 
				256 == target.getErrorType();
	}
	
	public String getUrlKey() {
		return getUrl();
	}
	
	public String getUrl() {
		// Returns an empty string when there is no target or the target has no URL, so callers
		// never get null.
		return target != null && target.getUrl() != null ?	
				target.getUrl().toString() : "";
	}
	
	/**
	 * 是否支持缓存
	 */
	public int getCacheFlag() {
		return shouldCache;
	}
	
	/**
	 * 头信息
	 */
	public Map<String, String> getHeaders() {
		return target.getHeaders();
	}
	
	/**
	 * 默认编码
	 */
	protected String getParamsEncoding() {
		return "UTF-8";
	}
	
	/**
	 * 请求头类型
	 */
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}
	
	/**
	 * 将参数按指定编码进行Url编码后作为请求体，没有参数时返回null
	 */
	public byte[] getBody() {
		// Takes the map from getHeaders and returns null for a null or empty map, so no body is
		// sent.
		Map<String, String> params = getHeaders();
		return (params != null && params.size() > 0) ? encodeParams(params, getParamsEncoding()) : null;
	}
	
	private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
        try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
			    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
			    encodedParams.append('=');
			    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
			    // Every pair ends with '&', so {"a": "b c"} encodes as "a=b+c&", trailing
			    // separator included.
			    encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			// Rethrown unchecked, so an encoding from getParamsEncoding that is not supported
			// makes the caller fail at once.
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}
	
	/**
	 * 解析响应的数据
	 */
	abstract public ParsedResponse<Result> parseResponse(RawResponse response);
	
	/**
	 * 终止请求
	 */
	public void finish(String tag) {
		if (deliverer != null) {
			deliverer.finish(this);
		}

	}
	
	/**
	 * 将请求排序，先比较优先级，优先级相同时比较序列号
	 */
	@Override
	public int compareTo(Request<Result> other) {
		Priority left = getPriority();
        Priority right = other.getPriority();
        // A null priority on either side always ranks this request after the other one.
        if (left == null || right == null) return 1;
        // A higher ordinal sorts first: HIGH (2) against NORMAL (1) gives 1 - 2 = -1, so this
        // request comes first. With equal priorities, sequence 3 against 5 gives -2, so the
        // earlier sequence wins. The sequence is unboxed here, so setSequence must be called
        // before two equal priorities are compared.
        return left == right ? sequence - other.sequence : right.ordinal() - left.ordinal();
	}
	
	public Priority getPriority() {
		return priority;
	}

	/**
 	* 设置请求的序列号
 	*
	* @return This Request object to allow for chaining.
 	*/
	final public Request<Result> setSequence(int sequence) {
		this.sequence = sequence;
		return this;
	}
	
	public void onPrepare() {}
	
	/**
	 * 成功时投递任务并释放请求
	 */
	public void deliverSuccess() {
		// After cancel the callback has already received onCancel, so no onSuccess is posted and
		// the request is only finished and logged.
		if (canceled) {
			finish("canceled");
			Logger.log("qad", "cancell request after download successful, " + getUrl());
			return ;
		}
		if (deliverer != null) {
			// Posting runs onSuccess on the handler's thread rather than on the delivering thread,
			// and without a deliverer no callback runs at all.
			deliverer.getHandler().post(new Runnable() {
				@Override
				public void run() {
					getCallback().onSuccess(target);
				}
			});
		}
		// finish runs right after posting, before the posted callback has necessarily run.
		finish("success");
	}
	
	/**
	 * 失败时投递任务并释放请求
	 */
	public void deliverFailure() {
		// Uses the same cancel check as deliverSuccess, so no onFailure follows an onCancel.
		if (canceled) {
			finish("canceled");
			Logger.log("qad", "cancell request after download failed, " + getUrl());
			return ;
		}
		if (deliverer != null) {
			deliverer.getHandler().post(new Runnable() {
				@Override
				public void run() {
					getCallback().onFailure(target);
				}
			});
		}
		finish("fail");
	}

	@Override
	public String toString() {
		// For a cancelled HIGH request with sequence 7, this yields "[X] ", then the URL, then "
		// HIGH 7".
		return new StringBuilder().append(canceled ? "[X] " : "[ ] ")
				.append(getUrlKey())
				.append(" ")
				.append(getPriority())
				.append(" ")
				.append(sequence)
				.toString();
	}
}
