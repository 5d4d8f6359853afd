/*
 * A Cloneable base holding one int value; copy and clone both return a shallow copy made by
 * Object.clone.
 */
package com.baidu.gamecenter.share.files.history;

public class CloneableRecord
    implements Cloneable
{

    protected CloneableRecord()
    {
        super();
    }

    public CloneableRecord copy()
    {
        try
        {
            return (CloneableRecord)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // This cannot happen because the class implements Cloneable, so it becomes an Error
            // instead of a checked exception.
            throw new Error();
        }
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    int value;
}
