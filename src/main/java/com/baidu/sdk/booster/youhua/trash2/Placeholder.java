/*
 * An empty package-private class; it declares no fields or methods.
 */
package com.baidu.sdk.booster.youhua.trash2;

class Placeholder {

}
