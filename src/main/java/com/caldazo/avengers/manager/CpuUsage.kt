package com.caldazo.avengers.manager
