/*
 * Unchecked error that carries the folding layout it concerns along with a message.
 */
package com.baidu.gamecenter.ui;

class FoldingException extends RuntimeException {
    final FoldingLayout layout;
    
    public FoldingException(FoldingLayout layoutObj, String str) {
        super(str);
        layout = layoutObj;
    }
}
