/*
 * Turns a fixed list of language codes into named Language entries.
 */
package com.cmcm.negativescreen.ui.adapter.Builder;

import android.content.Context;

import com.cmcm.negativescreen.ui.adapter.bean.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The news languages the reader can choose. */
public class DataBuilder {
    private static final String[] CODES = {"en_US", "en_GB", "en_IN", "fr_FR", "de_DE", "es_ES", "it_IT", "pt_BR",
            "ru_RU", "id_ID", "hi_IN", "ja_JP", "zh_TW"};

    /**
     * Builds a new list on each call, in CODES order.
     */
    public List<Language> getLanguageList(Context context) {
        List<Language> list = new ArrayList<Language>();
        for (String code : CODES) {
            String[] parts = code.split("_");
            // Splits "ll_CC" at the underscore, and each name is given in its own language, so
            // "fr_FR" reads "français (France)".
            Locale locale = new Locale(parts[0], parts[1]);
            list.add(new Language(locale.getDisplayName(locale), code));
        }
        return list;
    }
}
