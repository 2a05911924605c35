/*
 * Raw ArrayList subclass; CommonTransformer returns a new, empty one when response data is null.
 */
package com.jz.jzlive.model;

import java.util.ArrayList;

public class BaseCommonBean extends ArrayList {
}
