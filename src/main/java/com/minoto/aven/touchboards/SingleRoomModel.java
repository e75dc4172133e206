package com.minoto.aven.touchboards;

import com.minoto.aven.DataModel;

/**
 * One load of a room's touch board, in slot order (DatabaseHelper.getSingleRoomData): the same
 * fields as a DataModel row.
 */
public class SingleRoomModel extends DataModel {
}
