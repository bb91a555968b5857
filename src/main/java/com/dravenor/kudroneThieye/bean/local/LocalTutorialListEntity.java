package com.dravenor.kudroneThieye.bean.local;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * The tutorial list as MyApplication stores it in JSON: the tasks, each with its names and
 * descriptions in Chinese, English and Japanese and whether it is finished (1).
 */
public class LocalTutorialListEntity implements Serializable {
    private int finishCounts;
    private List<TutorialListEntity> tutorialList;

    public List<TutorialListEntity> getTutorialList() {
        return tutorialList;
    }

    public static class TutorialListEntity implements Serializable {
        private int id;
        private String nameCN;
        private String nameEN;
        private String nameJP;
        private String descriptionCN;
        private String descriptionEN;
        private String descriptionJP;
        private int isFinished;

        public int getId() {
            return id;
        }

        public int getIsFinished() {
            return isFinished;
        }

        public void setIsFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        /**
         * The name in the device language: Chinese, Japanese, else English.
         */
        public String getName() {
            return inLanguage(nameCN, nameJP, nameEN);
        }

        public String getDescription() {
            return inLanguage(descriptionCN, descriptionJP, descriptionEN);
        }

        private static String inLanguage(String cn, String jp, String en) {
            String language = Locale.getDefault().getLanguage();
            return language.equals("zh") ? cn : language.equals("ja") ? jp : en;
        }
    }
}
