// Stand-in for ZoomPreviewPicture (com.previewlibrary.enitity.IThumbViewInfo): one picture of a preview.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
