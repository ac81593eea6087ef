package com.ralbetec.babybus.core.mvp;

import java.io.Serializable;

/**
 * Base of the server beans: Gson fills them from the responses and they are kept as the cached
 * responses.
 */
public class BaseModel implements Serializable {
}
