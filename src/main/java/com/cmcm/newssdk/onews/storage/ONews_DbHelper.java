/*
 * Keeps one shared SQLite helper for the news store. onCreate builds a table per supported
 * scenario plus the response-header table. onUpgrade lets each model migrate, then reruns
 * creation, and getWritableDatabase counts opens so scenario tables are also created on the first
 * successful open.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.sdk.Logger;

import java.util.List;

/**
 * we use the singleton model
 */
public class ONews_DbHelper extends SQLiteOpenHelper {

  private static ONews_DbHelper instance = null;

  /**
   * Synchronized so concurrent first calls build one helper; later calls ignore their context.
   */
  public static synchronized ONews_DbHelper getInstance(Context context) {
    if (null == instance) {
      instance = new ONews_DbHelper(context);
    }
    return instance;
  }

  public static final String DATABASE_NAME = "onews.db";

  public ONews_DbHelper(Context context) {
    super(context, DATABASE_NAME, null, 31);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // onCreate runs inside super.getWritableDatabase(), so a fresh database reaches count 2 below
    // and skips creating tables twice.
    openCount++;
    createONewsTable(db);
    ONewsResponseHeader.onCreateTable(db);
  }

  public void createONewsTable(SQLiteDatabase db) {
    // Without the SDK dependence set, no scenario tables are created.
    if (null != NewsSdk.INSTANCE.getDependence()) {
      List<ONewsScenario> scenarios = NewsSdk.INSTANCE.getSupportedScenario();
      if (null != scenarios) {
        for (ONewsScenario scenario : scenarios) {
          ONews.onCreateTable(db, scenario);
        }
      }
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    ONews.onUpgradeTable(db, oldVersion, newVersion);
    ONewsResponseHeader.onUpgradeTable(db, oldVersion, newVersion);
    onCreate(db);
  }

  volatile int openCount = 0;

  @Override
  public SQLiteDatabase getWritableDatabase() {
    SQLiteDatabase db = null;
    try {
      db = super.getWritableDatabase();
      openCount++;
      if (openCount == 1) {
        createONewsTable(db);
      }
      if (Logger.enabled) {
        Logger.debug("* OPEN ONEWS DB : " + openCount);
      }
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
      // Any failure returns null, so callers must check.
      db = null;
    }
    return db;
  }
}
