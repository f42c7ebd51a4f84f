/*
 * Declares the message storage operations: insert, update, and query or delete by member or by
 * user id.
 */
package com.brivatia.appcommon.database.localmsg;

import com.brivatia.appcommon.bean.Message;

import java.util.List;

public interface MessageDao {

    void insert(Message message);

    void update(Message message);

    /**
     * 通过 member 查询
     */
    List<Message> findByMember(String member);

    /**
     * 通过 member 删除
     */
    void deleteByMember(String member);

    /**
     * 查询某个用户的消息
     */
    List<Message> queryByUserId(String userId);

    /**
     * 删除某个用户的消息
     */
    void deleteByUserId(String userId);
}
