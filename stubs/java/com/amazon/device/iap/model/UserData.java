// Stand-in for the Amazon Appstore SDK's UserData: the store's user, nothing of it read.
package com.amazon.device.iap.model;

public class UserData
{
}
