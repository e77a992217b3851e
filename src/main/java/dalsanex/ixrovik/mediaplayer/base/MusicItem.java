/*
 * Holds one queue entry: a payload of type T with its data type code, play URL and total length,
 * all changeable through setters. It keeps Object equality, so queue lookups with indexOf match
 * only the same instance.
 */
package dalsanex.ixrovik.mediaplayer.base;

import java.io.Serializable;

/**
 * 音频播放数据
 * @param <T>
 */
public class MusicItem<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private String playUrl; // 播放地址
	private int dataType; // 数据类型
	private T data; //数据
	private long totalTime; // 音频的总时长

	/**
	 * This constructor leaves playUrl null, so the play callbacks reject the item until a URL is
	 * set.
	 */
	public MusicItem(int dataType, T data) {
		this.dataType = dataType;
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public int getDataType() {
		return dataType;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public MusicItem(String playUrl, int dataType, T data) {
		this.playUrl = playUrl;
		this.dataType = dataType;
		this.data = data;
	}

	public MusicItem(String playUrl, int dataType, T data, long totalTime){
		this.playUrl = playUrl;
		this.dataType = dataType;
		this.data = data;
		this.totalTime = totalTime;
	}
}
