package com.baidu.gamecenter.util;

import android.content.pm.IPackageInstallObserver;

class PackageInstaller$PackageInstallObserver extends IPackageInstallObserver.Stub
{
	final PackageInstaller installer;
	
	PackageInstaller$PackageInstallObserver(PackageInstaller installer)
	{
		this.installer = installer;
	}

	public void packageInstalled(String packageName, int returnCode)
	{
	}
}
