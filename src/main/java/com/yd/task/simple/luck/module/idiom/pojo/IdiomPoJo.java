/*
 * Parses a two-idiom puzzle from JSON and lays it out as a square grid. allotDemoData writes the
 * first idiom across row secondIdiomIndexOf and the second idiom down column idiomIndexOf, so they
 * meet in one cell. The returned list is row-major, with null for empty cells and isSuccess set
 * only on the crossing cell.
 */
package com.yd.task.simple.luck.module.idiom.pojo;

import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdiomPoJo extends BasePoJo<IdiomPoJo> implements Serializable {
  public String id;
  public String idiom;
  public int idiomIndexOf;
  public String secondIdiom;
  public int secondIdiomIndexOf;
  public String key;
  public List<String> keys;

  @Override
  public IdiomPoJo parseData(String jsonStr) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      this.id = jsonObject.optString("id");
      this.idiom = jsonObject.optString("idiom");
      this.idiomIndexOf = jsonObject.optInt("idiom_index_of");
      this.secondIdiom = jsonObject.optString("second_idiom");
      this.secondIdiomIndexOf = jsonObject.optInt("second_idiom_index_of");
      this.key = jsonObject.optString("key");
      // A missing "keys" array makes the loop throw; keys is then left as the empty list created
      // on the next line.
      JSONArray jsonArray = jsonObject.optJSONArray("keys");
      keys = new ArrayList<>();
      String key;
      for (int i = 0; i < jsonArray.length(); i++) {
        key = jsonArray.optString(i);
        keys.add(key);
      }
    } catch (Exception e) {
    }
    return this;
  }

  public List<IdiomDemoPoJo> allotDemoData(int rowCol) {
    try {
      List<IdiomDemoPoJo> list = new ArrayList<>();
      char[] idiomCharArray = idiom.toCharArray();
      char[] secondIdiomCharArray = secondIdiom.toCharArray();
      IdiomDemoPoJo pojo;
      String s;
      boolean isSuc;
      int i = 0;
      for (int j = 0; j < rowCol * rowCol; j++) {
        pojo = null;
        BigDecimal integer = new BigDecimal(j);
        BigDecimal rowNumberInt = new BigDecimal(rowCol);
        // row index of cell j, rounded down
        int k = integer.divide(rowNumberInt, 1).intValue();
        if (k == secondIdiomIndexOf) {
          s = String.valueOf(idiomCharArray[i]);
          // True only when i equals idiomIndexOf, i.e. the crossing cell of this row.
          isSuc = !(i != idiomIndexOf);
          pojo=new IdiomDemoPoJo(s, isSuc);
          i += 1;
        } else {
          // With rowCol 4 and idiomIndexOf 2, cells 2, 6, 10 and 14 form the column; cell 6 has k
          // 1 and takes the second idiom's character 1.
          if (j == idiomIndexOf + (k * rowCol)) {
            s = String.valueOf(secondIdiomCharArray[k]);
            isSuc = (k == secondIdiomIndexOf);
            pojo=new IdiomDemoPoJo(s, isSuc);
          }
        }
        // Adding null for blank cells keeps the list at exactly rowCol * rowCol entries.
        list.add(pojo);
      }
      return list;
    } catch (Exception e) {
    }
    // Reached when an idiom is null or shorter than a row or column needs, since a character index
    // then goes out of range.
    return null;
  }

}
