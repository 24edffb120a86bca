package com.drarono.k5.dao;

/**
 * Implemented by DAOs whose rows receive a local file path after an image download.
 */
public interface LocalBaseDao {
	/**
	 * 下载好图片后更新DB文件路径
	 * @param object 需要更新的实体类
	 */
	public void update(Object object,String path);
}
