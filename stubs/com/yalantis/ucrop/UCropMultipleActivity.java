/* Stand-in for uCrop's (PictureSelector fork) screen for several pictures, which no registry serves: it crops the input picture. */
package com.yalantis.ucrop;

public class UCropMultipleActivity extends UCropActivity {
}
