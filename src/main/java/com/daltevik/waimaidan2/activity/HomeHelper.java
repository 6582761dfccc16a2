package com.daltevik.waimaidan2.activity;

/**
 * Placeholder type of HomeActivity's helper field, which stays null.
 */
final class HomeHelper {
}
