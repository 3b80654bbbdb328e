package com.zenroto.yunlianjiahui.fileprovider;

import androidx.core.content.FileProvider;

/**
 * fileprovider继承
 */
public class AppFileProvider extends FileProvider {
}
