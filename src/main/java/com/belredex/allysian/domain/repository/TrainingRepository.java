package com.belredex.allysian.domain.repository;

/**
 * Where the training screens get their data; the tiers come with the screen's extras here.
 */
public class TrainingRepository {
}
