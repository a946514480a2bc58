package com.syvotia.layout;

import java.awt.Dimension;

/**
 * Supplies the three sizes a layout reads, each as one Dimension.
 */
public interface SizeGroup {

	/**
	 * 获得推荐的大小
	 * 
	 * @return 推荐的大小
	 */
	public Dimension getPreferredSize();

	/**
	 * 获得最小的尺寸
	 * 
	 * @return 最小尺寸
	 */
	public Dimension getMinimumSize();

	/**
	 * 获得最大的尺寸
	 * 
	 * @return 最大尺寸
	 */
	public Dimension getMaximumSize();
}
