/*
 * Holds one entry of a related or others-viewed or others-installed list, filled field by field by
 * AppDetail's parsers, with toString giving a one-line dump for logging. The owner field ties each
 * entry to the AppDetail that created it.
 */
package com.baidu.gamecenter.data;

import java.io.Serializable;

public class RelatedApp implements Serializable {
    public String packageid;
    public String groupid;
    public String docid;
    public String sname;
    public String icon;
    public String pkg;
    public String versioncode;
    public String size;
    public String downloadnum;
    /**
     * Raw score for app_related entries; for the others lists it is the 0-100 score divided by 20
     * with integer division.
     */
    public int score;
    public String frompram;
    final AppDetail owner;

    public RelatedApp(AppDetail appdetail) {
        this.owner = appdetail;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("Relate : packageid =").append(this.packageid).append(";groupid =").append(this.groupid).append(";docid =").append(this.docid).append(";sname =").append(this.sname).append(";icon =").append(this.icon).append(";pkg =").append(this.pkg).append("; versioncode = ").append(this.versioncode).append("; size =").append(this.size).append(";downloadnum =").append(this.downloadnum).append(" score =").append(this.score).append("; frompram =").append(this.frompram).toString();
    }
}
