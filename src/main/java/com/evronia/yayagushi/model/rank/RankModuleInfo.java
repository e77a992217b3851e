/*
 * Pairs a ranking's detail with selectPos, an int position chosen by the caller; the constructor
 * sets both, but they remain public and mutable.
 */
package com.evronia.yayagushi.model.rank;

import java.io.Serializable;

public class RankModuleInfo implements Serializable {
    private static final long serialVersionUID = -2034239837796122847L;

    public int selectPos;
    public RankDetailInfo rankDetailInfo;

    public RankModuleInfo(int selectPos, RankDetailInfo rankDetailInfo){
        this.selectPos = selectPos;
        this.rankDetailInfo = rankDetailInfo;
    }
}
