/*
 * Holds one puzzle made of two crossing idioms, the index in each idiom where they meet, a key and
 * a list of keys. parseData fills it from JSON, and allotDemoData then lays the two idioms out on
 * a square grid of cells for an adapter to display.
 */
package com.yd.task.sign_in.module.idiom.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;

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
    public IdiomPoJo parseData(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            id = object.optString("id");
            idiom = object.optString("idiom");
            idiomIndexOf = object.optInt("idiom_index_of");
            secondIdiom = object.optString("second_idiom");
            secondIdiomIndexOf = object.optInt("second_idiom_index_of");
            key = object.optString("key");
            JSONArray array = object.optJSONArray("keys");
            // keys is created before the array is read, so a missing keys array throws at the loop
            // and leaves keys empty rather than null.
            keys = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String idiomString = array.optString(i);
                keys.add(idiomString);
            }
        } catch (Exception ignored) {

        }
        return this;
    }

    /**
     * Returns span*span cells in row order, with null for blank cells. Returns null when any
     * character lookup fails, for example when idiom has fewer than span characters.
     */
    public List<IdiomDemoPoJo> allotDemoData(int span) {
        try {
            List<IdiomDemoPoJo> datas = new ArrayList<>();
            char[] idiomChars = idiom.toCharArray();
            char[] secondChars = secondIdiom.toCharArray();

            int position = 0;
            for (int i = 0; i < span * span; i++) {
                IdiomDemoPoJo demoPoJo = null;
                BigDecimal big = new BigDecimal(i);
                BigDecimal bigSpan = new BigDecimal(span);

                // Rounding mode 1 is ROUND_DOWN, so line is i / span truncated; with span 4, i = 6
                // gives row 1.
                int line = big.divide(bigSpan, 1).intValue();
                // The row at secondIdiomIndexOf holds the whole first idiom. With span 4,
                // idiomIndexOf 2 and secondIdiomIndexOf 1, its characters fill cells 4 to 7, and
                // cell 6 is flagged.
                if (line == secondIdiomIndexOf) {
                    demoPoJo = new IdiomDemoPoJo(String.valueOf(idiomChars[position])
                            , position == idiomIndexOf);
                    position++;
                } else {
                    // Other rows fill only column idiomIndexOf with secondIdiom's character for
                    // that row (cells 2, 10 and 14 in the example); line never equals
                    // secondIdiomIndexOf here, so the flag is false.
                    if (i == (idiomIndexOf + line * span)) {
                        demoPoJo = new IdiomDemoPoJo(String.valueOf(secondChars[line]), line == secondIdiomIndexOf);
                    }
                }
                // Blank cells are added as null so that list positions match grid positions.
                datas.add(demoPoJo);
            }

            return datas;
        } catch (Exception e) {
            return null;
        }
    }
}
