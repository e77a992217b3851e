/*
 * Data holder for a list of course levels, where each LevelBean carries display text, colour
 * strings, an age string, an id, and counts of audio, video and interaction items.
 */
package com.evronia.yayagushi.model.subject;

import java.io.Serializable;
import java.util.List;

public class CourseLevelData implements Serializable {


    public List<LevelBean> levelList;

    public static class LevelBean {


        public String age;
        public int audioCount;
        public String bgColor;
        public String feature;
        public String foreColor;
        public long id;
        public int interactionCount;
        public String name;
        public String subTitle;
        public int videoCount;
    }
}
