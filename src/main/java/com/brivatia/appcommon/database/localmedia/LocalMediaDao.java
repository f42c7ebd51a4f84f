/*
 * Declares the operations on stored media folders: lookup by name and type, a bulk insert that
 * returns row ids, and clearing the table.
 */
package com.brivatia.appcommon.database.localmedia;

import com.brivatia.appcommon.utils.pictureselector.entity.LocalMediaFolder;

import java.util.List;

public interface LocalMediaDao {

    /**
     * 根据名字和类型查询
     */
    LocalMediaFolder findByNameAndType(String name, int type);

    List<Long> insertAll(List<LocalMediaFolder> list);

    /**
     * 删除所有数据
     */
    void deleteAll();
}
