/*
 * Stores a user's notifications as title, message and time strings in the "Notifications" table;
 * they are deleted together with their user through the cascade.
 */
package com.cyreza.lib.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Notifications")
public class NotificationModel extends Model
{
  @Column(name = "User", onDelete = Column.ForeignKeyAction.CASCADE) public UserModel user;
  @Column(name = "Title") public String title;
  @Column(name = "Message") public String message;
  @Column(name = "Time") public String time;

  @Override
  public String toString() {
    return "NotificationModel{" +
      "title='" + title + '\'' +
      ", message='" + message + '\'' +
      ", time='" + time + '\'' +
      '}';
  }
}
