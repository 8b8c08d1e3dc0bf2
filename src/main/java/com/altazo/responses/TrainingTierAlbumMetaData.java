package com.altazo.responses;

import java.util.List;

/**
 * The metadata of a training tier album: the ids of its post albums, in order.
 */
public class TrainingTierAlbumMetaData {
    public Long albumId;
    public List<Long> albumIds;

    public List<Long> getAlbumIds() {
        return albumIds;
    }
}
