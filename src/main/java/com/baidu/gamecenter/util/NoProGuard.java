/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.baidu.gamecenter.util;

public interface NoProGuard
{
}
