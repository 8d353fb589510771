/*
 * Shared base for ActiveAndroid table models that are also Parcelable. It fixes describeContents
 * at zero and wraps select queries in a database transaction that is marked successful only when
 * execution returns normally. It also offers per-user fetch and delete helpers that match rows by
 * User_id and skip rows tied to a Card. Subclasses supply writeToParcel and copy.
 */
package com.cyreza.lib.models;

import android.os.Parcelable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModel extends Model implements Parcelable {

  @Override
  public int describeContents() {
    return 0;
  }

  public static <T extends Model> List<T> safeListQuery(From qb) {
    // endTransaction in the finally block always runs; if execute throws, setTransactionSuccessful
    // is skipped, so the transaction is rolled back before the exception propagates.
    ActiveAndroid.beginTransaction();
    try {
      List<T> result = qb.execute();
      ActiveAndroid.setTransactionSuccessful();
      return result;
    } finally {
      ActiveAndroid.endTransaction();
    }
  }

  public static <T extends Model> T safeQuery(From qb) {
    ActiveAndroid.beginTransaction();
    try {
      T result = qb.executeSingle();
      ActiveAndroid.setTransactionSuccessful();
      return result;
    } finally {
      ActiveAndroid.endTransaction();
    }
  }

  protected static ArrayList getAllFromUser(Class<? extends Model> cls, String userID) {
    return getAllFromUser(cls, userID, "");
  }

  protected static ArrayList getAllFromUser(Class<? extends Model> cls, String userID, String orderBy) {
    try {
      From qb = new Select().from(cls).where("User_id = ?", userID).and("Card IS NULL");
      // An empty orderBy leaves the query unordered; any other value is passed as the ORDER BY
      // clause.
      List result = BaseModel.safeListQuery(orderBy.length() > 0 ? qb.orderBy(orderBy) : qb);
      // A null or empty result and a caught NullPointerException all end in a fresh empty list, so
      // callers never get null.
      if (result != null && result.size() > 0) {
        return (ArrayList) result;
      } else {
        return new ArrayList();
      }
    } catch(NullPointerException e) {
      e.printStackTrace();
    }
    return new ArrayList();
  }

  public static void deleteAllFromUser(Class<? extends Model> cls, String userID) {
    new Delete().from(cls).where("User_id = ?", userID).and("Card IS NULL").execute();
  }

  public abstract BaseModel copy();
}
