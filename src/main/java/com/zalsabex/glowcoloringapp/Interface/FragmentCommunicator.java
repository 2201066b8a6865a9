/*
 * Three notification callbacks; MyPhotosFragment implements all of them with empty bodies.
 */
package com.zalsabex.glowcoloringapp.Interface;

public interface FragmentCommunicator {

    public void communicateToCustomDraw();

    public void communicateToMyPhotos();

    public void communicateToFav();
}
